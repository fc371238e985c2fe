/*
 * Builds the decoration layout for a sequence of maps joined side by side, then animates those
 * decorations. loadSpritesLocaitonsInMaps reads the map sprites from the scene and works out where
 * each map in an inclusive index range starts. For each map, loadSpritesLocationsForMap appends a
 * file name, a texture region class and a placement point to the inherited mMapTextures, and
 * records the map's start x in mMapsXCoordinates. customAnimateSprites walks a map range, finds
 * sprites in the inherited mSpriteList by the same file names, and attaches looping modifiers,
 * frame animation and movement settings; it ends by registering a camera scroll handler whose
 * listeners are the moving MovableSprites picked by this class's own matches method. The static
 * getMapSpriteCoordinates repeats the start x arithmetic from map 0 without any loader state.
 */
package com.melrator.violeta.app.game.maps;

import android.graphics.Point;
import android.opengl.GLES20;
import android.util.Pair;

import com.melrator.violeta.app.game.scenes.ManagedScene;
import com.melrator.violeta.app.listeners.OnCameraScrollListener;
import com.melrator.violeta.app.listeners.OnCameraScrolledListener;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.sprites.AnimatedMoveableSprite;
import com.melrator.violeta.app.sprites.MovableSprite;
import com.melrator.violeta.app.sprites.matchers.ContainsStringEntityMatcher;
import com.melrator.violeta.app.sprites.matchers.StringUserDataMatcher;
import com.melrator.violeta.app.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.JumpModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.IMatcher;

/**
 * Besides loading, the class is its own entity matcher: getListeners passes this to
 * mSpriteList.query, so matches decides which sprites get camera scroll callbacks.
 */
public class MainSceneTexturesLoader extends AbstractMapLoader implements IMatcher<IEntity> {

    /**
     * Start x of each map handled by loadSpritesLocationsForMap, one entry per map index in
     * ascending order. It is null until loadSpritesLocaitonsInMaps runs, and that method replaces
     * it with a new list on every run.
     */
    private List<Integer> mMapsXCoordinates;

    /**
     * Only forwards to the base constructor. No state of this class is set here, so
     * mMapsXCoordinates stays null until loadSpritesLocaitonsInMaps runs.
     */
    public MainSceneTexturesLoader(ManagedScene pScene, int pStartingMapXPosition, int pFromMapIdx, int pToMapIdx) {
        super(pScene, pStartingMapXPosition, pFromMapIdx, pToMapIdx);
    }

    /**
     * Loads map sprites coordinates for all maps. Calculation is done based on
     * each map's sprite local information (sprite may not start at x=0)
     */
    @Override
    protected void loadSpritesLocaitonsInMaps(int pMapFromIdx, int pMapToIdx) {

        // Map background sprites are picked from the scene's children with the "map" matcher. The
        // list is then indexed directly by map index, so it must hold at least pMapToIdx + 1
        // sprites in map order; otherwise get throws IndexOutOfBoundsException.
        List<Sprite> mapSprites = DataUtils.asSpriteList(getScene().findChildrenByMatcher(
                new ContainsStringEntityMatcher("map")));

        // A new list on each call keeps offsets from an earlier load out of this one, since
        // loadSpritesLocationsForMap appends to whatever list is here.
        mMapsXCoordinates = new ArrayList<>();

        // The first map of the range starts at the inherited mStartingMapPostionX. Each later map
        // adds to this running value rather than computing its x from scratch.
        int mapsMovingCoordianteX = mStartingMapPostionX;

        // Both bounds are inclusive, so a range of 2 to 4 handles three maps. If pMapFromIdx is
        // greater than pMapToIdx, nothing is loaded and the list stays empty.
        for (int i = pMapFromIdx; i <= pMapToIdx; i++) {

            // The first map of the range keeps the starting x unchanged. Each later map i advances
            // by the x of the range's first map sprite plus the width of sprite i itself. Example:
            // start 0, first map sprite at x 0, all maps 2000 wide gives 0, 2000 and 4000 for maps
            // 0, 1 and 2. A first sprite at x 10 would add 10 at every step: 0, 2010, 4020.
            if (i != pMapFromIdx) {
                float spriteWidth = mapSprites.get(i).getWidth();
                // The float sum is cast to int before it is added, so a width of 1999.6 adds 1999.
                // The dropped fraction is lost at each step and is never carried to the next map.
                mapsMovingCoordianteX += (int) (mapSprites.get(pMapFromIdx).getX() + spriteWidth);
            }

            // This runs for every index, the first included, so mMapTextures and mMapsXCoordinates
            // get this map's data before the next offset is computed.
            loadSpritesLocationsForMap(i, mapsMovingCoordianteX);
        }

    }
    
    
    /**
     * Return Maps Sprite coordinates X 
     */
    public static List<Integer> getMapSpriteCoordinates(ManagedScene mapScene, int toMapIndex){
    	
    	// Uses the same arithmetic as loadSpritesLocaitonsInMaps but is fixed to start at map 0
    	// and x 0. It only returns the offsets and touches no loader fields, which is why it can
    	// be static.
    	int fromMapIndex = 0;
    	
    	// The same precondition applies: the matched list is indexed up to toMapIndex, so it needs
    	// at least toMapIndex + 1 sprites in map order.
    	List<Sprite> mapSprites = DataUtils.asSpriteList(mapScene.findChildrenByMatcher(
                new ContainsStringEntityMatcher("map")));

        List<Integer> mapsXCoordinates = new ArrayList<>();

        int mapsMovingCoordianteX = 0;
        // Map 0's x is stored before the loop because the loop skips its first index. The result
        // holds toMapIndex + 1 values when toMapIndex is zero or more. For a negative toMapIndex
        // the loop never runs and the result is just [0].
        mapsXCoordinates.add(mapsMovingCoordianteX);
        
        for (int i = fromMapIndex; i <= toMapIndex; i++) {

            // Example: map 0 at x 0 with maps 1 and 2 each 1800 wide gives [0, 1800, 3600] for
            // toMapIndex 2. As above, the x added at every step is always that of map 0, not that
            // of the previous map.
            if (i != fromMapIndex) {
                float spriteWidth = mapSprites.get(i).getWidth();
                mapsMovingCoordianteX += (int) (mapSprites.get(fromMapIndex).getX() + spriteWidth);
                mapsXCoordinates.add(mapsMovingCoordianteX);
            }
        }
        
        // A new list is built on each call, so a caller that changes it does not affect later
        // calls.
        return mapsXCoordinates;
    	
    }

    /**
     * Loads sprites coordinate for each map
     */
    private void loadSpritesLocationsForMap(int pMapIdx, int pMovingCoordinateX) {

        // Each case appends one entry per decoration to mMapTextures: the texture file name, the
        // region class to build it with (TiledTextureRegion for the files with "_animated_" in
        // their names, TextureRegion for the rest), and its placement point. A file name may
        // appear several times, once per placement. Indices without a case add no entries but
        // still record an offset after the switch. customAnimateSprites finds sprites by these
        // exact names, so renaming a file here means changing the matching lookup there.
        switch (pMapIdx) {
            // Map 0's points are absolute scene coordinates. pMovingCoordinateX is not added, so
            // they do not move when mStartingMapPostionX changes.
            case 0:
                mMapTextures.add(Pair.create("cloud_1.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(188, 53))));
                mMapTextures.add(Pair.create("cloud_2.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(621, 100))));
                mMapTextures.add(Pair.create("cloud_3.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(1588, 71))));
                // There are two ball.png placements. Map 0's animation alternates two jump timings
                // by each ball's position in its query result.
                mMapTextures.add(Pair.create("ball.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(79, 364))));
                mMapTextures.add(Pair.create("ball.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(184, 348))));
                // The three cube layers share one point, and the mask sits one pixel to their
                // left. customAnimateSprites later gives the layers x limits measured from
                // cubes1's position.
                mMapTextures.add(Pair.create("cubes1.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(2001, 0))));
                mMapTextures.add(Pair.create("cubes2.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(2001, 0))));
                mMapTextures.add(Pair.create("cubes3.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(2001, 0))));
                mMapTextures.add(Pair.create("cubes_mask.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(2000, 0))));
                // Flag and decoration points are given as x, y pairs in the same coordinate space
                // as the map background.
                mMapTextures.add(Pair.create("flag_austrelia.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(1198, 132))));
                mMapTextures.add(Pair.create("flag_brazil.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(88, 125))));
                mMapTextures.add(Pair.create("flower.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(782, 304))));
                mMapTextures.add(Pair.create("heart_pink1.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(1740, 21))));
                mMapTextures.add(Pair.create("heart_pink2.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(1820, 82))));
                mMapTextures.add(Pair.create("heart1.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(440, 25))));
                mMapTextures.add(Pair.create("heart2.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(500, 25))));
                mMapTextures.add(Pair.create("heart3.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(540, 25))));
                // This is the only tiled region on map 0. customAnimateSprites sets no animation
                // for it in map 0's case.
                mMapTextures.add(Pair.create("kangaroo_animated_1_6.png", Pair.<Class<? extends ITextureRegion>, Point>create(TiledTextureRegion.class, new Point(1808, 374))));
                // The three triplelHart layers share one point. customAnimateSprites gives them
                // different vertical movement factors so they can drift apart.
                mMapTextures.add(Pair.create("triplelHart1.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(1035, 397))));
                mMapTextures.add(Pair.create("triplelHart2.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(1035, 397))));
                mMapTextures.add(Pair.create("triplelHart3.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(1035, 397))));

                break;
            // From map 1 on, each x is an offset from this map's start, so every point moves with
            // pMovingCoordinateX. Example: with a start of 2000, flag_tokyo lands at x 2094 and
            // birds_animated at x 2276.
            case 1:
                mMapTextures.add(Pair.create("birds_animated_1_2.png", Pair.<Class<? extends ITextureRegion>, Point>create(TiledTextureRegion.class, new Point(pMovingCoordinateX + 276, 31))));
                mMapTextures.add(Pair.create("flag_moscow.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1108, 125))));
                mMapTextures.add(Pair.create("flag_tokyo.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 94, 123))));
                mMapTextures.add(Pair.create("matryoshka1.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1209, 465))));
                mMapTextures.add(Pair.create("matryoshka2.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1287, 432))));
                mMapTextures.add(Pair.create("matryoshka3.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1700, 463))));
                mMapTextures.add(Pair.create("matryoshka4.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1642, 447))));
                // The waves sprite is listed with map 1 but is set up in map 2's case of
                // customAnimateSprites. That case needs this entry to have been loaded before it
                // looks the sprite up.
                mMapTextures.add(Pair.create("sprite_waves_animated_1_4.png", Pair.<Class<? extends ITextureRegion>, Point>create(TiledTextureRegion.class, new Point(pMovingCoordinateX + 1976, 0))));
                // Each repeated red_star.png entry is a separate placement of the same texture.
                // The star fades set later alternate over the sprites that the "star" query
                // returns.
                mMapTextures.add(Pair.create("red_star.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1711, 80))));
                mMapTextures.add(Pair.create("red_star.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1684, 714))));
                mMapTextures.add(Pair.create("red_star.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1705, 121))));
                mMapTextures.add(Pair.create("red_star.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1711, 168))));
                mMapTextures.add(Pair.create("red_star.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1736, 55))));
                mMapTextures.add(Pair.create("red_star.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1814, 86))));
                mMapTextures.add(Pair.create("red_star.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1791, 104))));
                mMapTextures.add(Pair.create("red_star.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1814, 136))));
                mMapTextures.add(Pair.create("red_star.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1814, 172))));
                // The yellow and pink stars are clustered at the left of map 1. The "star" query
                // that animates them also covers the red stars above.
                mMapTextures.add(Pair.create("star_yellow.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 143, 344))));
                mMapTextures.add(Pair.create("star_yellow.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 156, 257))));
                mMapTextures.add(Pair.create("star_yellow.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 209, 228))));
                mMapTextures.add(Pair.create("star_yellow.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 347, 277))));
                mMapTextures.add(Pair.create("star_yellow.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 327, 356))));
                mMapTextures.add(Pair.create("star_pink.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 135, 297))));
                mMapTextures.add(Pair.create("star_pink.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 200, 333))));
                mMapTextures.add(Pair.create("star_pink.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 270, 326))));
                mMapTextures.add(Pair.create("star_pink.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 257, 248))));
                mMapTextures.add(Pair.create("star_pink.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 295, 219))));
                // bird_a and bird_b are static regions 57 pixels apart. Only birds_animated is
                // animated in map 1's case.
                mMapTextures.add(Pair.create("bird_a.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1539, 53))));
                mMapTextures.add(Pair.create("bird_b.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1596, 53))));
                break;
            case 2:
                // The negative offset puts this mask 38 pixels left of the map's start, so it
                // overlaps the right edge of the previous map.
                mMapTextures.add(Pair.create("line_mask2.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 38, 0))));
                mMapTextures.add(Pair.create("boat.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1091, 467))));
                mMapTextures.add(Pair.create("cloud_1.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 188, 41))));
                mMapTextures.add(Pair.create("cloud_2.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 719, 84))));
                mMapTextures.add(Pair.create("cloud_3.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1219, 84))));
                // All six circle layers share one point. Map 2's animation alternates clockwise
                // and counter-clockwise rotation over them by their position in the query.
                mMapTextures.add(Pair.create("circle1.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1403, 32))));
                mMapTextures.add(Pair.create("circle2.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1403, 32))));
                mMapTextures.add(Pair.create("circle3.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1403, 32))));
                mMapTextures.add(Pair.create("circle4.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1403, 32))));
                mMapTextures.add(Pair.create("circle5.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1403, 32))));
                mMapTextures.add(Pair.create("circle6.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1403, 32))));
                // The big hats are faded in opposite phase in map 2's case, one starting opaque
                // and the other starting invisible.
                mMapTextures.add(Pair.create("hat1_big.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 558, 13))));
                // Two hat1_small.png entries are required. Map 2's animation reads exactly the
                // first two results of that query, using get(0) and get(1).
                mMapTextures.add(Pair.create("hat1_small.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 196, 317))));
                mMapTextures.add(Pair.create("hat1_small.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 194, 362))));
                mMapTextures.add(Pair.create("hat2_big.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 596, 52))));
                mMapTextures.add(Pair.create("hat2_small.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 241, 362))));
                mMapTextures.add(Pair.create("flag_greece.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1076, 146))));
                mMapTextures.add(Pair.create("flag_istanbul.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 58, 109))));
                // These pink and white stars form one group; map 2's star query alternates the two
                // fades across them.
                mMapTextures.add(Pair.create("star_pink.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 853, 304))));
                mMapTextures.add(Pair.create("star_pink.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 865, 384))));
                mMapTextures.add(Pair.create("star_pink.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 902, 356))));
                mMapTextures.add(Pair.create("star_white.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 858, 347))));
                mMapTextures.add(Pair.create("star_white.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 933, 328))));
                // The columns alternate between x offsets 1938 and 1919 and stack downward at
                // about 80-pixel steps. Their animation moves even and odd columns in opposite
                // directions by 20 pixels.
                mMapTextures.add(Pair.create("column1.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1938, 0))));
                mMapTextures.add(Pair.create("column2.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1919, 72))));
                mMapTextures.add(Pair.create("column3.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1938, 153))));
                mMapTextures.add(Pair.create("column4.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1919, 233))));
                mMapTextures.add(Pair.create("column5.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1938, 314))));
                mMapTextures.add(Pair.create("column6.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1919, 395))));
                mMapTextures.add(Pair.create("column6.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1938, 476))));
                break;
            case 3:
                // The two boats sit at nearly the same height. Map 3's animation moves them in
                // opposite directions.
                mMapTextures.add(Pair.create("boat_v1.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1051, 491))));
                mMapTextures.add(Pair.create("boat_v2.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1751, 492))));
                mMapTextures.add(Pair.create("flag_italy.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 129, 136))));
                mMapTextures.add(Pair.create("flag_italy.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1113, 123))));
                mMapTextures.add(Pair.create("flower.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 791, 136))));
                // The motorcycle gets the same 30-pixel back-and-forth move as boat_v1 in map 3's
                // case.
                mMapTextures.add(Pair.create("motorcycle.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 330, 486))));
                mMapTextures.add(Pair.create("star_brown.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1826, 287))));
                mMapTextures.add(Pair.create("star_brown.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1837, 355))));
                mMapTextures.add(Pair.create("star_pink.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 549, 36))));
                mMapTextures.add(Pair.create("star_pink.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 622, 24))));
                mMapTextures.add(Pair.create("star_pink.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 587, 69))));
                mMapTextures.add(Pair.create("star_white.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1802, 332))));
                mMapTextures.add(Pair.create("star_white.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1868, 322))));
                break;
            case 4:
                // Eleven circle_for_line copies sit up to 90 pixels left of the map's start, one
                // row about every 49 pixels. Map 4's animation limits each one's horizontal
                // movement to its own width.
                mMapTextures.add(Pair.create("circle_for_line.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 58, 1))));
                mMapTextures.add(Pair.create("circle_for_line.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 74, 51))));
                mMapTextures.add(Pair.create("circle_for_line.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 66, 100))));
                mMapTextures.add(Pair.create("circle_for_line.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 81, 149))));
                mMapTextures.add(Pair.create("circle_for_line.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 90, 199))));
                mMapTextures.add(Pair.create("circle_for_line.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 66, 248))));
                mMapTextures.add(Pair.create("circle_for_line.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 41, 298))));
                mMapTextures.add(Pair.create("circle_for_line.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 82, 345))));
                mMapTextures.add(Pair.create("circle_for_line.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 66, 396))));
                mMapTextures.add(Pair.create("circle_for_line.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 90, 445))));
                mMapTextures.add(Pair.create("circle_for_line.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 66, 493))));
                // The mask starts at the same x as the leftmost circle row, offset minus 90.
                mMapTextures.add(Pair.create("circles_for_line_mask.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 90, 0))));

                // All three air balloons get the same slow 8-second, 55-pixel jump in map 4's
                // case.
                mMapTextures.add(Pair.create("air_balloon.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1052, 321))));
                mMapTextures.add(Pair.create("air_balloon.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1650, 67))));
                mMapTextures.add(Pair.create("air_balloon.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1750, 300))));
                // The baguettes are animated with mirrored horizontal factors and the same
                // vertical factor.
                mMapTextures.add(Pair.create("baguette_left.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1253, 18))));
                mMapTextures.add(Pair.create("baguette_right.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1466, 16))));
                mMapTextures.add(Pair.create("big_bird.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1277, 231))));
                mMapTextures.add(Pair.create("small_bird.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1180, 241))));
                mMapTextures.add(Pair.create("flag_amsterdam.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 105, 134))));
                mMapTextures.add(Pair.create("flag_paris.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1064, 85))));
                mMapTextures.add(Pair.create("pink_heart.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 827, 343))));
                // wind.png gets the shared 10-second rotation in map 4's case.
                mMapTextures.add(Pair.create("wind.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 236, 135))));
                break;
            case 5:
                mMapTextures.add(Pair.create("cloud_1.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 709, 56))));
                mMapTextures.add(Pair.create("cloud_2.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1216, 40))));
                // Five fans are stacked at about 111-pixel steps, all 37 pixels left of the map's
                // start. Map 5's animation limits each one to its own width plus one pixel.
                mMapTextures.add(Pair.create("fan.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 37, 4))));
                mMapTextures.add(Pair.create("fan.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 37, 115))));
                mMapTextures.add(Pair.create("fan.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 37, 227))));
                mMapTextures.add(Pair.create("fan.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 37, 338))));
                mMapTextures.add(Pair.create("fan.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 37, 450))));
                // The mask starts two pixels further left than the fans.
                mMapTextures.add(Pair.create("line_mask.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX - 39, 0))));

                mMapTextures.add(Pair.create("flag_england.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1127, 59))));
                mMapTextures.add(Pair.create("flag_spain.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 136, 75))));
                mMapTextures.add(Pair.create("london_eye.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1560, 142))));
                mMapTextures.add(Pair.create("london.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1400, 250))));
                // The three buses share one y. Map 5's animation moves them alternately 20 pixels
                // left and right.
                mMapTextures.add(Pair.create("bus.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1090, 495))));
                mMapTextures.add(Pair.create("bus.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1418, 495))));
                mMapTextures.add(Pair.create("bus.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1730, 495))));

                // The red_flower entries get the flower rotation in map 5's case.
                mMapTextures.add(Pair.create("red_flower.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 180, 399))));
                mMapTextures.add(Pair.create("red_flower.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 192, 309))));
                mMapTextures.add(Pair.create("red_flower.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 327, 311))));
                mMapTextures.add(Pair.create("red_flower.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 363, 361))));
                break;
            case 6:
                // Map 6's strip is animated in case 6 of customAnimateSprites, but taxi,
                // taxi_fade_out, sun and boat_nyc are set up in case 7. Case 7 therefore needs map
                // 6's entries to have been loaded.
                mMapTextures.add(Pair.create("boat_nyc.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 108, 481))));
                mMapTextures.add(Pair.create("flag_usa.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 81, 101))));
                mMapTextures.add(Pair.create("flag_usa.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1145, 115))));
                mMapTextures.add(Pair.create("star_white.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 705, 95))));
                mMapTextures.add(Pair.create("star_white.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 717, 18))));
                mMapTextures.add(Pair.create("star_white.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 799, 68))));
                mMapTextures.add(Pair.create("star_white.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1325, 91))));
                mMapTextures.add(Pair.create("star_white.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1693, 25))));
                mMapTextures.add(Pair.create("star_white.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1755, 58))));
                mMapTextures.add(Pair.create("star_white.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1680, 97))));
                // The only tiled region on map 6. Its frames are advanced every 300 milliseconds
                // in case 6.
                mMapTextures.add(Pair.create("strip_animated_1_2.png", Pair.<Class<? extends ITextureRegion>, Point>create(TiledTextureRegion.class, new Point(pMovingCoordinateX + 939, 0))));
                mMapTextures.add(Pair.create("sun.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1508, 37))));
                // taxi and taxi_fade_out share one y and are 291 pixels apart. Case 7 moves each
                // of them 550 pixels to the right in 2 seconds, and the second one fades out as it
                // goes.
                mMapTextures.add(Pair.create("taxi.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 44, 413))));
                mMapTextures.add(Pair.create("taxi_fade_out.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 335, 413))));
                break;
            case 7:
                // cut_animated is a tiled region. No case in customAnimateSprites starts its
                // animation.
                mMapTextures.add(Pair.create("cut_animated_1_2.png", Pair.<Class<? extends ITextureRegion>, Point>create(TiledTextureRegion.class, new Point(pMovingCoordinateX + 907, 457))));
                mMapTextures.add(Pair.create("flag_usa.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 114, 170))));
                // Map 7's gold and pink stars are animated by the "star" query in case 7 of
                // customAnimateSprites.
                mMapTextures.add(Pair.create("gold_star_big.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 93, 51))));
                mMapTextures.add(Pair.create("gold_star_big.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 617, 106))));
                mMapTextures.add(Pair.create("gold_star_big.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1223, 145))));
                mMapTextures.add(Pair.create("gold_star_small.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1206, 301))));
                mMapTextures.add(Pair.create("gold_star_small.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1644, 243))));
                mMapTextures.add(Pair.create("pink_star_big.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 496, 86))));
                mMapTextures.add(Pair.create("pink_star_big.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1595, 98))));
                mMapTextures.add(Pair.create("pink_star_small.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 41, 96))));
                mMapTextures.add(Pair.create("pink_star_small.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 199, 30))));
                mMapTextures.add(Pair.create("pink_star_small.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 578, 178))));
                // Placed near the right end of map 7.
                mMapTextures.add(Pair.create("violetta.png", Pair.<Class<? extends ITextureRegion>, Point>create(TextureRegion.class, new Point(pMovingCoordinateX + 1729, 73))));
                break;
        }

        // This is appended after the switch for every index, including indices with no case. So
        // the n-th entry is the start x of map pMapFromIdx + n.
        mMapsXCoordinates.add(pMovingCoordinateX);

    }

    /**
     * Walks an inclusive map range and, for each map, finds sprites in mSpriteList by the file
     * names used in loadSpritesLocationsForMap and sets up their motion. The three modifiers below
     * serve as templates: most uses register a deepCopy so each entity has its own timing, and a
     * few register the instance as is. After all cases have run, a camera scroll handler is
     * registered on the scene.
     */
    @Override
    protected void customAnimateSprites(int pMapFromIdx, int pMapToIdx) {
        // One full turn every 10 seconds, repeated indefinitely.
        LoopEntityModifier rotateModifier = new LoopEntityModifier(new RotationByModifier(10, 360));
        // Starts opaque, fades to invisible over 2 seconds, then returns to opaque over 1 second,
        // so one cycle lasts 3 seconds.
        LoopEntityModifier fadeInModifier = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(2, 1, 0), new AlphaModifier(1, 0, 1)));
        // The mirror of fadeInModifier: invisible to opaque over 2 seconds, then back over 1
        // second. Sprites given the two alternate out of phase.
        LoopEntityModifier fadeOutModifier = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(2, 0, 1), new AlphaModifier(1, 1, 0)));

        // Reused for several lookups in case 0. Each assignment casts, so a sprite that is not a
        // MovableSprite throws ClassCastException.
        MovableSprite sprite;

        // Inclusive like the loading loop, and each map's case runs once per call. Indices above 8
        // have no case and are skipped.
        for (int i = pMapFromIdx; i <= pMapToIdx; i++) {
            switch (i) {
                case 0:

                    // Balls alternate by their position in the query result: even ones jump 50
                    // pixels every 1.3 seconds and odd ones every 0.9 seconds, so neighbours stay
                    // out of step.
                    ArrayList<IEntity> balls = mSpriteList.query(new ContainsStringEntityMatcher("ball.png"));

                    int idx = 0;
                    for (IEntity ball : balls) {
                        if (idx % 2 == 0) {
                            ball.registerEntityModifier(getJumpModifier(ball, 1.3f, 50));
                        } else {
                            ball.registerEntityModifier(getJumpModifier(ball, 0.9f, 50));
                        }
                        // Entity modifiers only advance while the entity is updated, so each
                        // animated sprite has updates switched on here.
                        ball.setIgnoreUpdate(false);
                        idx++;
                    }

                    /** Flower **/
                    for (IEntity flower : mSpriteList.query(new ContainsStringEntityMatcher("flower"))) {
                        // Each flower gets its own copy of the 10-second rotation.
                        flower.setIgnoreUpdate(false);
                        flower.registerEntityModifier(rotateModifier.deepCopy());
                    }

                    // The three heart layers get no horizontal factor and vertical factors of 0.3,
                    // 0.2 and 0.1, so they respond to scrolling by different amounts.
                    sprite = (MovableSprite) mSpriteList.get(new StringUserDataMatcher("triplelHart1.png"));
                    sprite.setFactorMovementX(0);
                    sprite.setFactorMovementY(0.3f);

                    sprite = (MovableSprite) mSpriteList.get(new StringUserDataMatcher("triplelHart2.png"));
                    sprite.setFactorMovementX(0);
                    sprite.setFactorMovementY(0.2f);

                    sprite = (MovableSprite) mSpriteList.get(new StringUserDataMatcher("triplelHart3.png"));
                    sprite.setFactorMovementX(0);
                    sprite.setFactorMovementY(0.1f);

                    sprite = (MovableSprite) mSpriteList.get(new StringUserDataMatcher("cubes1.png"));
                    // cubes1 may move only within 30 pixels to the right of where it sits now. Its
                    // factor applies only on x.
                    sprite.setLimitX(sprite.getX(), sprite.getX() + 30);
                    sprite.setFactorMovementX(0.1f);
                    sprite.setFactorMovementY(0);

                    // All cube layers are limited relative to the first cube layer
                    MovableSprite cubes1Sprite = sprite;

                    sprite = (MovableSprite) mSpriteList.get(new StringUserDataMatcher("cubes2.png"));
                    // Each range grows with its layer's factor: 30/0.1, 60/0.2 and 90/0.3 all
                    // equal 300. If cubes1 sits at its listed x of 2001, the ranges are 2001 to
                    // 2031, 2001 to 2061 and 2001 to 2091.
                    sprite.setLimitX(cubes1Sprite.getX(), cubes1Sprite.getX() + 60);
                    sprite.setFactorMovementX(0.2f);
                    sprite.setFactorMovementY(0);

                    sprite = (MovableSprite) mSpriteList.get(new StringUserDataMatcher("cubes3.png"));
                    sprite.setLimitX(cubes1Sprite.getX(), cubes1Sprite.getX() + 90);
                    sprite.setFactorMovementX(0.3f);
                    sprite.setFactorMovementY(0);

                    // Clouds alternate direction by position in the query result: even ones get
                    // -1, odd ones get 1, with the same offset and horizontal factor.
                    ArrayList<IEntity> clouds = mSpriteList.query(new ContainsStringEntityMatcher("cloud"));

                    idx = 0;
                    for (IEntity cloud : clouds) {

                        cloud.setIgnoreUpdate(false);
                        MovableSprite movableSprite = (MovableSprite) cloud;
                        if (idx % 2 == 0) {
                            movableSprite.setDirection(-1);
                        } else {
                            movableSprite.setDirection(1);
                        }
                        // Every cloud gets the same 600 offset and 0.2 horizontal factor, so only
                        // the direction tells them apart.
                        movableSprite.setPositionOffsetMovement(600);
                        movableSprite.setFactorMovementX(0.2f);
                        movableSprite.setFactorMovementY(0);
                        idx++;
                    }

                    break;
                case 1:
                    // animate(150L) shows each frame for 150 milliseconds and loops.
                    AnimatedSprite birdsSprite = (AnimatedSprite) mSpriteList.get(new ContainsStringEntityMatcher("birds_animated_1_2.png"));
                    birdsSprite.animate(150L);

                    // Stars alternate between the two fades by their position in the query result,
                    // so adjacent stars blink in opposite phase.
                    ArrayList<IEntity> stars = mSpriteList.query(new ContainsStringEntityMatcher("star"));

                    idx = 0;
                    // Standard alpha blending is set on each star so that the alpha modifiers show
                    // as partial transparency.
                    for (IEntity star : stars) {
                        ((Sprite) star).setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        star.setIgnoreUpdate(false);
                        if (idx % 2 == 0) {
                            star.registerEntityModifier(fadeInModifier.deepCopy());
                        } else {
                            star.registerEntityModifier(fadeOutModifier.deepCopy());
                        }
                        idx++;
                    }

                    // Each matryoshka jumps in place with its own timing: 0.7, 1.1, 0.5 and 0.8
                    // seconds, at heights of 10, 20, 5 and 5 pixels.
                    IEntity matryoshka = mSpriteList.get(new ContainsStringEntityMatcher("matryoshka1.png"));
                    matryoshka.registerEntityModifier(getJumpModifier(matryoshka, 0.7f, 10));
                    matryoshka.setIgnoreUpdate(false);

                    matryoshka = mSpriteList.get(new ContainsStringEntityMatcher("matryoshka2.png"));
                    matryoshka.registerEntityModifier(getJumpModifier(matryoshka, 1.1f, 20));
                    matryoshka.setIgnoreUpdate(false);

                    matryoshka = mSpriteList.get(new ContainsStringEntityMatcher("matryoshka3.png"));
                    matryoshka.registerEntityModifier(getJumpModifier(matryoshka, 0.5f, 5));
                    matryoshka.setIgnoreUpdate(false);

                    matryoshka = mSpriteList.get(new ContainsStringEntityMatcher("matryoshka4.png"));
                    matryoshka.registerEntityModifier(getJumpModifier(matryoshka, 0.8f, 5));
                    matryoshka.setIgnoreUpdate(false);

                    break;
                case 2:

                    // The result is read by index below, so it needs at least two entries.
                    ArrayList<IEntity> queryResult = mSpriteList.query(new ContainsStringEntityMatcher("hat1_small.png"));

                    // j 0 gets a 0.8-second, 15-pixel jump and j 1 gets a 1.0-second, 12-pixel
                    // jump. Fewer than two results throws IndexOutOfBoundsException, and any extra
                    // results are left alone.
                    for (int j = 0; j < 2; j++) {

                        IEntity entity = queryResult.get(j);

                        if (j == 0) {
                            entity.registerEntityModifier(getJumpModifier(queryResult.get(0), 0.8f, 15));
                        } else if (j == 1) {
                            entity.registerEntityModifier(getJumpModifier(queryResult.get(1), 1.0f, 12));
                        }

                        entity.setIgnoreUpdate(false);
                    }

                    // The single hat2_small jumps 10 pixels every 1.1 seconds.
                    IEntity hat = mSpriteList.get(new ContainsStringEntityMatcher("hat2_small.png"));
                    hat.registerEntityModifier(getJumpModifier(hat, 1.1f, 10));
                    hat.setIgnoreUpdate(false);

                    // The two big hats fade in opposite phase, one starting opaque and the other
                    // starting invisible.
                    Sprite spriteBig = (Sprite) mSpriteList.get(new StringUserDataMatcher("hat1_big.png"));
                    spriteBig.setIgnoreUpdate(false);
                    spriteBig.registerEntityModifier(fadeInModifier.deepCopy());

                    spriteBig = (Sprite) mSpriteList.get(new StringUserDataMatcher("hat2_big.png"));
                    spriteBig.setIgnoreUpdate(false);
                    spriteBig.registerEntityModifier(fadeOutModifier.deepCopy());

                    // Same alternating star setup as map 1.
                    stars = mSpriteList.query(new ContainsStringEntityMatcher("star"));

                    idx = 0;
                    for (IEntity star : stars) {
                        ((Sprite) star).setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        star.setIgnoreUpdate(false);
                        if (idx % 2 == 0) {
                            star.registerEntityModifier(fadeInModifier.deepCopy());
                        } else {
                            star.registerEntityModifier(fadeOutModifier.deepCopy());
                        }
                        idx++;
                    }

                    // The boat moves 30 pixels right over 2 seconds and back over 2 seconds, in a
                    // loop.
                    Sprite boatSprite = (Sprite) mSpriteList.get(new StringUserDataMatcher("boat.png"));
                    boatSprite.setIgnoreUpdate(false);
                    boatSprite.registerEntityModifier(getMoveModifier(boatSprite, 30));

                    // Circles alternate rotation direction by their position in the query result.
                    ArrayList<IEntity> circles = mSpriteList.query(new ContainsStringEntityMatcher("circle"));

                    idx = 0;
                    // One full turn every 20 seconds in each direction. Each instance is
                    // registered on every circle of its parity rather than copied.
                    LoopEntityModifier clockwiseRotateModifier = new LoopEntityModifier(new RotationByModifier(20, 360));
                    LoopEntityModifier counterClockwiseRotateModifier = new LoopEntityModifier(new RotationByModifier(20, -360));

                    for (IEntity circle : circles) {
                        circle.setIgnoreUpdate(false);
                        if (idx % 2 == 0) {
                            circle.registerEntityModifier(clockwiseRotateModifier);
                        } else {
                            circle.registerEntityModifier(counterClockwiseRotateModifier);
                        }
                        idx++;
                    }

                    // Even columns swing 20 pixels left and odd columns 20 pixels right, so
                    // neighbours move against each other.
                    ArrayList<IEntity> columns = mSpriteList.query(new ContainsStringEntityMatcher("column"));
                    idx = 0;
                    for (IEntity column : columns) {
                        column.setIgnoreUpdate(false);
                        if (idx % 2 == 0) {
                            column.registerEntityModifier(getMoveModifier(column, -20));
                        } else {
                            column.registerEntityModifier(getMoveModifier(column, 20));
                        }
                        idx++;
                    }

                    // The waves sprite comes from map 1's table. Its animation is stopped, given a
                    // vertical movement factor of 0.2, then restarted at 400 milliseconds per
                    // frame.
                    AnimatedMoveableSprite wavesAnimated = (AnimatedMoveableSprite) mSpriteList.get(new StringUserDataMatcher("sprite_waves_animated_1_4.png"));
                    wavesAnimated.stopAnimation();
                    wavesAnimated.setFactorMovementY(0.2f);
                    wavesAnimated.animate(400L);

                    // Same cloud setup as map 0: alternating direction, offset 600, horizontal
                    // factor 0.2.
                    clouds = mSpriteList.query(new ContainsStringEntityMatcher("cloud"));

                    idx = 0;
                    for (IEntity cloud : clouds) {

                        cloud.setIgnoreUpdate(false);
                        MovableSprite movableSprite = (MovableSprite) cloud;
                        if (idx % 2 == 0) {
                            movableSprite.setDirection(-1);
                        } else {
                            movableSprite.setDirection(1);
                        }
                        movableSprite.setPositionOffsetMovement(600);
                        movableSprite.setFactorMovementX(0.2f);
                        movableSprite.setFactorMovementY(0);
                        idx++;
                    }

                    break;
                case 3:
                    // Same alternating star setup as the earlier maps.
                    stars = mSpriteList.query(new ContainsStringEntityMatcher("star"));

                    idx = 0;
                    for (IEntity star : stars) {
                        ((Sprite) star).setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        star.setIgnoreUpdate(false);
                        if (idx % 2 == 0) {
                            star.registerEntityModifier(fadeInModifier.deepCopy());
                        } else {
                            star.registerEntityModifier(fadeOutModifier.deepCopy());
                        }
                        idx++;
                    }

                    /** Flower **/
                    for (IEntity flower : mSpriteList.query(new ContainsStringEntityMatcher("flower"))) {
                        flower.setIgnoreUpdate(false);
                        flower.registerEntityModifier(rotateModifier.deepCopy());
                    }

                    // The motorcycle and boat_v1 move 30 pixels right and back. boat_v2 moves 30
                    // pixels left and back, so it runs against them.
                    Sprite boatSmallSprite = (Sprite) mSpriteList.get(new StringUserDataMatcher("motorcycle.png"));
                    boatSmallSprite.setIgnoreUpdate(false);
                    boatSmallSprite.registerEntityModifier(getMoveModifier(boatSmallSprite, 30));

                    boatSmallSprite = (Sprite) mSpriteList.get(new StringUserDataMatcher("boat_v1.png"));
                    boatSmallSprite.setIgnoreUpdate(false);
                    boatSmallSprite.registerEntityModifier(getMoveModifier(boatSmallSprite, 30));

                    boatSmallSprite = (Sprite) mSpriteList.get(new StringUserDataMatcher("boat_v2.png"));
                    boatSmallSprite.setIgnoreUpdate(false);
                    boatSmallSprite.registerEntityModifier(getMoveModifier(boatSmallSprite, -30));

                    break;
                case 4:
                    // The wind sprite gets the shared rotateModifier instance itself, not a copy.
                    Sprite windMill = (Sprite) mSpriteList.get(new StringUserDataMatcher("wind.png"));
                    windMill.setIgnoreUpdate(false);
                    windMill.registerEntityModifier(rotateModifier);

                    // The pink heart starts opaque and blinks on the 3-second fade cycle.
                    windMill = (Sprite) mSpriteList.get(new StringUserDataMatcher("pink_heart.png"));
                    windMill.setIgnoreUpdate(false);
                    windMill.registerEntityModifier(fadeInModifier.deepCopy());

                    // Each balloon jumps 55 pixels over 8 seconds, a slow float compared with the
                    // 1-second jumps elsewhere.
                    ArrayList<IEntity> balloons = mSpriteList.query(new ContainsStringEntityMatcher("air_balloon.png"));

                    for (IEntity balloon : balloons) {
                        balloon.registerEntityModifier(getJumpModifier(balloon, 8.0f, 55));
                        balloon.setIgnoreUpdate(false);
                    }

                    // The two baguettes have mirrored horizontal factors of -0.1 and 0.1 and the
                    // same vertical factor of 0.1, so scrolling moves them apart or together.
                    MovableSprite spriteBaguette = (MovableSprite) mSpriteList.get(new StringUserDataMatcher("baguette_left.png"));
                    spriteBaguette.setFactorMovementX(-0.1f);
                    spriteBaguette.setFactorMovementY(0.1f);
                    spriteBaguette.setIgnoreUpdate(false);

                    spriteBaguette = (MovableSprite) mSpriteList.get(new StringUserDataMatcher("baguette_right.png"));
                    spriteBaguette.setFactorMovementX(0.1f);
                    spriteBaguette.setFactorMovementY(0.1f);
                    spriteBaguette.setIgnoreUpdate(false);

                    // Each circle may move horizontally only across its own width from its current
                    // x, with factor 0.2. Example: a circle at x 1900 that is 40 wide is held
                    // between 1900 and 1940.
                    balloons = mSpriteList.query(new ContainsStringEntityMatcher("circle_for_line"));

                    for (IEntity balloon : balloons) {
                        balloon.setIgnoreUpdate(false);
                        MovableSprite movableSprite = (MovableSprite) balloon;
                        movableSprite.setLimitX(movableSprite.getX(), movableSprite.getX() + movableSprite.getWidth());
                        movableSprite.setFactorMovementX(0.2f);
                        movableSprite.setFactorMovementY(0);
                    }

                    break;
                case 5:
                    /** Flower **/
                    for (IEntity flower : mSpriteList.query(new ContainsStringEntityMatcher("flower"))) {
                        // Each flower gets its own copy of the rotation.
                        flower.setIgnoreUpdate(false);
                        flower.registerEntityModifier(rotateModifier.deepCopy());
                    }

                    // Even buses move 20 pixels left and back, odd ones 20 pixels right and back.
                    ArrayList<IEntity> massMovingSprites = mSpriteList.query(new ContainsStringEntityMatcher("bus"));

                    idx = 0;
                    for (IEntity sp : massMovingSprites) {
                        sp.setIgnoreUpdate(false);
                        if (idx % 2 == 0) {
                            sp.registerEntityModifier(getMoveModifier(sp, -20));
                        } else {
                            sp.registerEntityModifier(getMoveModifier(sp, 20));
                        }
                        idx++;
                    }

                    // The wheel gets the shared rotateModifier instance, one turn every 10
                    // seconds.
                    Sprite sp = (Sprite) mSpriteList.get(new StringUserDataMatcher("london_eye.png"));
                    sp.setIgnoreUpdate(false);
                    sp.registerEntityModifier(rotateModifier);

                    // Same cloud setup as maps 0 and 2.
                    clouds = mSpriteList.query(new ContainsStringEntityMatcher("cloud"));

                    idx = 0;
                    for (IEntity cloud : clouds) {

                        cloud.setIgnoreUpdate(false);
                        MovableSprite movableSprite = (MovableSprite) cloud;
                        if (idx % 2 == 0) {
                            movableSprite.setDirection(-1);
                        } else {
                            movableSprite.setDirection(1);
                        }
                        movableSprite.setPositionOffsetMovement(600);
                        movableSprite.setFactorMovementX(0.2f);
                        movableSprite.setFactorMovementY(0);
                        idx++;
                    }

                    // Each fan's range is its width plus one pixel from its current x. Example: a
                    // fan at x 3963 that is 60 wide is held between 3963 and 4024.
                    ArrayList<IEntity> fans = mSpriteList.query(new ContainsStringEntityMatcher("fan"));
                    for (IEntity fan : fans) {
                        fan.setIgnoreUpdate(false);
                        MovableSprite movableSprite = (MovableSprite) fan;
                        movableSprite.setLimitX(movableSprite.getX(), movableSprite.getX() + movableSprite.getWidth() + 1);
                        movableSprite.setFactorMovementX(0.2f);
                        movableSprite.setFactorMovementY(0);
                    }

                    break;
                case 6:
                    // Same alternating star setup, applied to map 6.
                    stars = mSpriteList.query(new ContainsStringEntityMatcher("star"));

                    idx = 0;
                    for (IEntity star : stars) {
                        ((Sprite) star).setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        star.setIgnoreUpdate(false);
                        if (idx % 2 == 0) {
                            star.registerEntityModifier(fadeInModifier.deepCopy());
                        } else {
                            star.registerEntityModifier(fadeOutModifier.deepCopy());
                        }
                        idx++;
                    }

                    // The strip's frames advance every 300 milliseconds.
                    AnimatedMoveableSprite sprite2 = (AnimatedMoveableSprite) mSpriteList.get(new StringUserDataMatcher("strip_animated_1_2.png"));
                    sprite2.animate(300L);

                    break;
                case 7:

                    // Same alternating star setup, applied to map 7.
                    stars = mSpriteList.query(new ContainsStringEntityMatcher("star"));

                    idx = 0;
                    for (IEntity star : stars) {
                        ((Sprite) star).setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        star.setIgnoreUpdate(false);
                        if (idx % 2 == 0) {
                            star.registerEntityModifier(fadeInModifier.deepCopy());
                        } else {
                            star.registerEntityModifier(fadeOutModifier.deepCopy());
                        }
                        idx++;
                    }

                    // The taxi moves 550 pixels right in 2 seconds. Each loop restarts from its
                    // starting x, so it jumps back rather than driving back.
                    Sprite taxi = (Sprite) mSpriteList.get(new StringUserDataMatcher("taxi.png"));
                    taxi.setIgnoreUpdate(false);
                    taxi.registerEntityModifier(new LoopEntityModifier(new MoveModifier(2, taxi.getX(), taxi.getX() + 550, taxi.getY(), taxi.getY())));

                    Sprite taxiFadeOut = (Sprite) mSpriteList.get(new StringUserDataMatcher("taxi_fade_out.png"));
                    taxiFadeOut.setIgnoreUpdate(false);
                    // The move and the fade run together over the same 2 seconds. The copy reaches
                    // alpha 0 at the end of the 550 pixels and reappears opaque at the start when
                    // the loop restarts.
                    taxiFadeOut.registerEntityModifier(new LoopEntityModifier(new ParallelEntityModifier(
                                    new MoveModifier(2, taxiFadeOut.getX(), taxiFadeOut.getX() + 550, taxiFadeOut.getY(), taxiFadeOut.getY()),
                                    new AlphaModifier(2, 1, 0)
                            )
                    ));

                    // boat_nyc rocks 5 pixels left and back on the 4-second move cycle.
                    boatSprite = (Sprite) mSpriteList.get(new StringUserDataMatcher("boat_nyc.png"));
                    boatSprite.setIgnoreUpdate(false);
                    boatSprite.registerEntityModifier(getMoveModifier(boatSprite, -5));

                    // The sun shares the rotateModifier instance with the other sprites that got
                    // it uncopied.
                    Sprite sunSprite = (Sprite) mSpriteList.get(new StringUserDataMatcher("sun.png"));
                    sunSprite.setIgnoreUpdate(false);
                    sunSprite.registerEntityModifier(rotateModifier);

                    break;
                case 8:
                    // Map 8 has no entries in loadSpritesLocationsForMap, so this only sets up
                    // whatever the "star" query finds.
                    stars = mSpriteList.query(new ContainsStringEntityMatcher("star"));

                    idx = 0;
                    for (IEntity star : stars) {
                        ((Sprite) star).setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        star.setIgnoreUpdate(false);
                        if (idx % 2 == 0) {
                            star.registerEntityModifier(fadeInModifier.deepCopy());
                        } else {
                            star.registerEntityModifier(fadeOutModifier.deepCopy());
                        }
                        idx++;
                    }
                    break;
            }
        }

        // Registered after every case has run. The listener array is built once at this point, so
        // sprites that begin moving later are not in it. Each call to this method adds one more
        // handler to the scene.
        getScene().registerUpdateHandler(new OnCameraScrollListener(ResourceManager.getInstance().getCamera(), getScene(), getListeners(), true));
    }

    /**
     * Selects listeners with this class's matches method over the whole of mSpriteList.
     */
    private OnCameraScrolledListener[] getListeners() {

        ArrayList<IEntity> list = mSpriteList.query(this);
        // The array is typed MovableSprite[] but returned as OnCameraScrolledListener[], which
        // Java allows only because MovableSprite is a subtype of that listener type. Storing
        // another listener type in it later would throw ArrayStoreException.
        MovableSprite listeners[] = new MovableSprite[list.size()];
        // The array is already sized to the list, so toArray fills it in place.
        list.toArray(listeners);

        return listeners;
    }

    /**
     * The instanceof check comes before the cast, so any other entity type just returns false.
     * Only MovableSprites whose isMoving reports true are accepted.
     */
    @Override
    public boolean matches(IEntity sprite) {
        return sprite instanceof MovableSprite && ((MovableSprite) sprite).isMoving();
    }

    /**
     * Returns the field itself, not a copy, so callers share it and can change it. It is null
     * before loadSpritesLocaitonsInMaps has run.
     */
    public List<Integer> getMapSceneXCoordinates() {
    	
    	return mMapsXCoordinates;
    }

    /**
     * Start and end points are equal, so the entity rises by height and lands where it began,
     * repeating indefinitely. The position is read when the modifier is created, so later moves to
     * the entity are not followed.
     */
    private LoopEntityModifier getJumpModifier(IEntity pEntity, float duration, int height) {
        return new LoopEntityModifier(new JumpModifier(duration, pEntity.getX(), pEntity.getX(), pEntity.getY(), pEntity.getY(), height));
    }


    /**
     * One cycle lasts 4 seconds: 2 seconds out by offsetX, then 2 seconds back, repeating
     * indefinitely. Example: x 100 with offsetX -20 goes 100, 80, 100. The endpoints are fixed
     * when the modifier is created.
     */
    private LoopEntityModifier getMoveModifier(IEntity pEntity, int offsetX) {
        return new LoopEntityModifier(
                new SequenceEntityModifier(
                        new MoveModifier(2,
                                pEntity.getX(),
                                pEntity.getX() + offsetX,
                                pEntity.getY(),
                                pEntity.getY()),
                        new MoveModifier(2,
                                pEntity.getX() + offsetX,
                                pEntity.getX(),
                                pEntity.getY(),
                                pEntity.getY())
                ));
    }


}
