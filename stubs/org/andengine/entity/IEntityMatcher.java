// Stand-in for AndEngine GLES2's IEntityMatcher: plain, no OpenGL.
package org.andengine.entity;

import org.andengine.util.IMatcher;

public interface IEntityMatcher extends IMatcher<IEntity> {
}
