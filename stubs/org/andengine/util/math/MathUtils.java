/* Stand-in for AndEngine's MathUtils: the shared random generator. */
package org.andengine.util.math;

import java.util.Random;

public class MathUtils {
    public static final Random RANDOM = new Random();
}
