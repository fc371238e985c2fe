package com.melrator.violeta.app.utils;

import java.util.Comparator;
import java.util.Map;

import org.andengine.opengl.texture.region.BaseTextureRegion;

/**
 * Natural-order comparison of entry keys: digit runs compare by numeric value, so "a2" sorts
 * before "a10". Keys must be non-null.
 */
public class CityNameOrderComparator implements Comparator<Map.Entry<String, BaseTextureRegion>> {
    /**
     * Returns 0 past the end of the string, which the loops treat as a terminator.
     */
    static char charAt(String s, int i) {
        if (i >= s.length()) {
            return 0;
        } else {
            return s.charAt(i);
        }
    }

    /**
     * Compares two digit runs from their first digit; the shorter run is smaller, and equal
     * lengths are decided by the first differing digit.
     */
    int compareRight(String a, String b) {
        int bias = 0;
        int ia = 0;
        int ib = 0;

        // The longest run of digits wins.  That aside, the greatest
        // value wins, but we can't know that it will until we've scanned
        // both numbers to know that they have the same magnitude, so we
        // remember it in BIAS.
        for (;; ia++, ib++) {
            char ca = charAt(a, ia);
            char cb = charAt(b, ib);

            if (!Character.isDigit(ca)
                    && !Character.isDigit(cb)) {
                return bias;
            } else if (!Character.isDigit(ca)) {
                return -1;
            } else if (!Character.isDigit(cb)) {
                return +1;
            } else if (ca < cb) {
                if (bias == 0) {
                    bias = -1;
                }
            } else if (ca > cb) {
                if (bias == 0)
                    bias = +1;
            } else if (ca == 0 && cb == 0) {
                return bias;
            }
        }
    }

    public int compare(Map.Entry<String,BaseTextureRegion> a, Map.Entry<String,BaseTextureRegion> b) {
        String aName = a.getKey();
        String bName = b.getKey();

        int ia = 0, ib = 0;
        int nza = 0, nzb = 0;
        char ca, cb;
        int result;

        while (true) {
            // only count the number of zeroes leading the last number compared
            nza = nzb = 0;

            ca = charAt(aName, ia);
            cb = charAt(bName, ib);

            // skip over leading spaces or zeros
            while (Character.isSpaceChar(ca) || ca == '0') {
                if (ca == '0') {
                    nza++;
                } else {
                    // only count consecutive zeroes
                    nza = 0;
                }

                ca = charAt(aName, ++ia);
            }

            while (Character.isSpaceChar(cb) || cb == '0') {
                if (cb == '0') {
                    nzb++;
                } else {
                    // only count consecutive zeroes
                    nzb = 0;
                }

                cb = charAt(bName, ++ib);
            }

            // Process run of digits
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                // Leading zeros were already skipped, so "007" and "7" compare equal at this
                // point.
                if ((result = compareRight(aName.substring(ia), bName.substring(ib))) != 0) {
                    return result;
                }
            }

            if (ca == 0 && cb == 0) {
                // The strings compare the same.  Perhaps the caller
                // will want to call strcmp to break the tie.
                return nza - nzb;
            }

            if (ca < cb) {
                return -1;
            } else if (ca > cb) {
                return +1;
            }

            // Characters matched, so both positions advance together.
            ++ia;
            ++ib;
        }
    }
}
