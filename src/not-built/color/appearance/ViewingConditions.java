/*
 * Computes, once at class load, the viewing-condition constants of a CAM16-style colour appearance
 * model and exposes them as the shared sRGB instance. The static block derives white-point channel
 * responses from ColorConstants. It then works out the degree of adaptation, luminance adaptation,
 * induction and achromatic white response, and passes them to the constructor, which only stores
 * them.
 */
package color.appearance;

import color.ColorConstants;

public final class ViewingConditions
{
    public static final ViewingConditions sRGB;
    public final float achromaticResponse;
    public final float backgroundRatio;
    public final float baseInduction;
    public final float chromaticInduction;
    public final float chromaticNormalization;
    public final float fourthRootLuminance;
    public final float luminanceFactor;
    public final float nonlinearity;
    public final float surroundFactor;
    /**
     * These are per-channel adaptation gains. The constructor keeps the array passed in rather
     * than a copy, so writing into it changes this instance.
     */
    public final float[] rgbFactors;

    static {
        final float[] whitePoint = ColorConstants.WHITE_POINT;
        final float adaptingLuminance = (float)(ColorConstants.backgroundLuminance() * 63.66197723675813 / 100.0);
        final float[][] matrix = ColorConstants.XYZ_TO_RGB;
        final float whiteX = whitePoint[0];
        final float whiteY = whitePoint[1];
        final float whiteZ = whitePoint[2];
        // White point converted with the matrix rows
        final float redWhite = matrix[0][0] * whiteX + matrix[0][1] * whiteY + matrix[0][2] * whiteZ;
        final float greenWhite = matrix[1][0] * whiteX + matrix[1][1] * whiteY + matrix[1][2] * whiteZ;
        final float blueWhite = matrix[2][0] * whiteX + matrix[2][1] * whiteY + matrix[2][2] * whiteZ;
        float surroundOffset;
        float surroundBase;
        // The surround input is 1.0, so this branch is taken and surroundFactor comes out as 0.69.
        if (1.0f >= 0.9) {
            surroundOffset = 0.100000046f;
            surroundBase = 0.59f;
        }
        else {
            surroundOffset = 0.12999998f;
            surroundBase = 0.525f;
        }
        final float surroundFactor = surroundOffset + surroundBase;
        // Degree of adaptation, clamped to [0, 1]
        float degree = (1.0f - (float)Math.exp((-adaptingLuminance - 42.0f) / 92.0f) * 0.2777778f) * 1.0f;
        if (degree > 1.0) {
            degree = 1.0f;
        }
        else if (degree < 0.0) {
            degree = 0.0f;
        }
        // Each gain blends full adaptation with none: degree 1 gives 100 divided by that channel's
        // white response, and degree 0 gives exactly 1.
        final float[] rgbFactors = { 100.0f / redWhite * degree + 1.0f - degree, 100.0f / greenWhite * degree + 1.0f - degree, 100.0f / blueWhite * degree + 1.0f - degree };
        final float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        final float k4 = k * k * k * k;
        final float oneMinusK4 = 1.0f - k4;
        // k shrinks as adapting luminance grows, which shifts luminanceFactor from the
        // k4-times-luminance term toward the cube-root term.
        final float luminanceFactor = 0.1f * oneMinusK4 * oneMinusK4 * (float)Math.cbrt(adaptingLuminance * 5.0) + k4 * adaptingLuminance;
        final float backgroundRatio = ColorConstants.backgroundLuminance() / whitePoint[1];
        final double ratio = backgroundRatio;
        // With backgroundRatio n, nonlinearity is 1.48 plus the square root of n, and induction is
        // 0.725 over n to the 0.2. For example, n = 0.2 gives about 1.927 and 1.0.
        final float nonlinearity = (float)Math.sqrt(ratio) + 1.48f;
        final float induction = 0.725f / (float)Math.pow(ratio, 0.2);
        final float[] adapted = new float[3];
        // Each white response is scaled by its gain and luminanceFactor, then raised to the power
        // 0.42 before the saturating step.
        adapted[0] = (float)Math.pow(rgbFactors[0] * luminanceFactor * redWhite / 100.0, 0.42);
        adapted[1] = (float)Math.pow(rgbFactors[1] * luminanceFactor * greenWhite / 100.0, 0.42);
        final float adaptedBlue = (float)Math.pow(rgbFactors[2] * luminanceFactor * blueWhite / 100.0, 0.42);
        adapted[2] = adaptedBlue;
        final float adaptedRed = adapted[0];
        final float adaptedGreen = adapted[1];
        // The achromatic white response weights the saturated red, green and blue responses by 2,
        // 1 and 0.05, each saturated as 400x/(x+27.13), and multiplies the sum by induction. The
        // same induction value fills both induction fields, and chromaticNormalization is fixed at
        // 1.0.
        sRGB = new ViewingConditions(backgroundRatio, (400.0f * adaptedBlue / (adaptedBlue + 27.13f) * 0.05f + (adaptedRed * 400.0f / (adaptedRed + 27.13f) * 2.0f + adaptedGreen * 400.0f / (adaptedGreen + 27.13f))) * induction, induction, induction, surroundFactor, 1.0f, rgbFactors, luminanceFactor, (float)Math.pow(luminanceFactor, 0.25), nonlinearity);
    }
    
    public ViewingConditions(final float backgroundRatio, final float achromaticResponse, final float baseInduction, final float chromaticInduction, final float surroundFactor, final float chromaticNormalization, final float[] rgbFactors, final float luminanceFactor, final float fourthRootLuminance, final float nonlinearity) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticResponse = achromaticResponse;
        this.baseInduction = baseInduction;
        this.chromaticInduction = chromaticInduction;
        this.surroundFactor = surroundFactor;
        this.chromaticNormalization = chromaticNormalization;
        this.rgbFactors = rgbFactors;
        this.luminanceFactor = luminanceFactor;
        this.fourthRootLuminance = fourthRootLuminance;
        this.nonlinearity = nonlinearity;
    }
}
