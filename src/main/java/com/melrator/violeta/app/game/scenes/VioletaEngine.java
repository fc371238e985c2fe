/*
 * Engine subclass kept as a process-wide singleton for scenes to share.
 */
package com.melrator.violeta.app.game.scenes;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;

public class VioletaEngine extends Engine {

    private static VioletaEngine sEngine;

    private VioletaEngine(EngineOptions pEngineOptions) {
        super(pEngineOptions);
    }

    /**
     * Only the first call uses its options to build the engine. Later calls return that same
     * instance and ignore their options.
     */
    public static Engine instantiateEngine(EngineOptions pEngineOptions) {

        Engine engine;
        if (sEngine == null) {
            engine = new VioletaEngine(pEngineOptions);
            sEngine = (VioletaEngine) engine;
        }
        else {
            engine = sEngine;
        }

        return engine;
    }

    /**
     * Returns null until instantiateEngine has been called.
     */
    public static Engine getEngine() {
        return sEngine;
    }
}
