/*
 * Names the downsampling choices that ImageRequest maps to Glide strategies, and holds the two
 * custom strategies. computeSampleSize picks an integer divisor from the area ratio of source and
 * target. QualityStrategy uses that divisor directly. AdjustLongStrategy also uses it, but for
 * very wide or tall images it swaps in Glide's AT_LEAST or AT_MOST scale, so the short side stays
 * at least minShortSide and the long side at most maxLongSide.
 */
package image;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public enum DownsampleMode {
    /**
     * strategy for image downsample
     */
    AT_LEAST,
    AT_MOST,
    FIT_CENTER,
    CENTER_INSIDE,
    CENTER_OUTSIDE,
    NONE,

    /**
     * downsample for getting image sample size
     */
    CLOSE_TO,

    /**
     * adjust long image
     */
    ADJUST_LONG;

    public static int computeSampleSize(int srcWidth, int srcHeight, int destWidth, int destHeight) {
        double destArea = destWidth * destHeight;
        double srcArea = srcWidth * srcHeight;
        // n is the ceiling of the linear ratio. For example, 4000x3000 into 1280x1920 gives
        // sqrt(12000000 / 2457600) ≈ 2.21, so n is 3. A product of exactly -1 forces n to 1.
        int n = (destArea == -1) ? 1 : (int) Math.ceil(Math.sqrt(srcArea / destArea));

        // Up to 8, the result rounds up to a power of two, so 3 gives 4. Above 8 it rounds up to a
        // multiple of 8, so 9 and 16 both give 16.
        if (n <= 8) {
            int more = 1;
            while (more < n) {
                more <<= 1;
            }
            return more;
        } else {
            int more = n + 7;
            return (more / 8) * 8;
        }
    }

    public static class QualityStrategy extends DownsampleStrategy {
        @Override
        public SampleSizeRounding getSampleSizeRounding(int srcWidth, int srcHeight, int destWidth, int destHeight) {
            // QUALITY has Glide round the sample size down, favouring a larger decoded image over
            // memory use.
            return SampleSizeRounding.QUALITY;
        }

        @Override
        public float getScaleFactor(int srcWidth, int srcHeight, int destWidth, int destHeight) {
            int sampleSize = DownsampleMode.computeSampleSize(srcWidth, srcHeight, destWidth, destHeight);
            return 1f / sampleSize;
        }
    }

    public static class AdjustLongStrategy extends DownsampleStrategy {
        // min short side
        public int minShortSide = 720;
        // max long side
        public int maxLongSide = 6480;

        @Override
        public SampleSizeRounding getSampleSizeRounding(int srcWidth, int srcHeight, int destWidth, int destHeight) {
            return SampleSizeRounding.QUALITY;
        }

        @Override
        public float getScaleFactor(int srcWidth, int srcHeight, int destWidth, int destHeight) {
            // source width/height ratio
            float ratioSrc = srcWidth * 1.0f / srcHeight;

            // check for thin image
            boolean needAdjust = ratioSrc >= 2.6f || ratioSrc <= 1 / 2.6f;

            // calculate sample size
            int sampleSize = DownsampleMode.computeSampleSize(srcWidth, srcHeight, destWidth, destHeight);
            float sampleScale = 1f / sampleSize;

            // Only thin images, with an aspect of at least 2.6 either way, that are actually being
            // subsampled are adjusted. For example, 1000x5000 into 1280x1920 gives sample 2 and
            // 500x2500. The 500 width is under 720, so the target becomes 720x3600 and AT_LEAST's
            // factor replaces 1/2.
            if (needAdjust && sampleSize > 1) {
                // width/height after downsample
                // sampled image size maybe under the minimum size
                int mW = srcWidth / sampleSize;
                int mH = srcHeight / sampleSize;

                // 放大
                if (ratioSrc > 1) {
                    if (mH < minShortSide) {
                        mW = (int) (minShortSide * ratioSrc);
                        mH = minShortSide;
                        sampleScale = AT_LEAST.getScaleFactor(srcWidth, srcHeight, mW, mH);
                    }
                    // 缩小
                    if (mW > maxLongSide) {
                        mH = (int) (maxLongSide / ratioSrc);
                        mW = maxLongSide;
                        // The long-side cap is checked after the short-side raise, so when both
                        // apply the AT_MOST scale wins.
                        sampleScale = AT_MOST.getScaleFactor(srcWidth, srcHeight, mW, mH);
                    }
                }
                //竖图
                else {
                    // 放大
                    if (mW < minShortSide) {
                        mW = minShortSide;
                        mH = (int) (minShortSide / ratioSrc);
                        sampleScale = AT_LEAST.getScaleFactor(srcWidth, srcHeight, mW, mH);
                    }
                    // 缩小
                    if (mH > maxLongSide) {
                        mH = maxLongSide;
                        mW = (int) (maxLongSide * ratioSrc);
                        sampleScale = AT_MOST.getScaleFactor(srcWidth, srcHeight, mW, mH);
                    }
                }
            }
            return sampleScale;
        }
    }
}
