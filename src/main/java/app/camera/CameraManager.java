/*
 * Drives an android.hardware.Camera against a SurfaceHolder: it chooses preview and picture sizes,
 * focus, white balance and exposure, runs the preview, and takes JPEG photos rotated by 90
 * degrees. Opening needs two things: start() setting ready, and the surface callbacks supplying a
 * holder. Either start() or surfaceChanged calls openCamera once both hold. The flags ready,
 * surfaceValid and previewing are shared by all paths, and surfaceDestroyed calls release, which
 * clears ready, so a new surface needs another start(). Outcomes go to CameraListener and photos
 * to PhotoCallback.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.view.SurfaceHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import tools.DeviceUtils;
import util.StringUtils;

/**
 * 照相机管理类的实现。
 */
public class CameraManager implements SurfaceHolder.Callback {
    public CameraListener listener;
    /**
     * 0 is the back camera id and makes openCamera use the no-argument Camera.open().
     */
    public int cameraId = CameraInfo.CAMERA_FACING_BACK;
    public SurfaceHolder holder;
    public Camera camera;
    /**
     * Set from the opened camera in openCamera; the size and focus finders return null while it is
     * null.
     */
    public Parameters parameters = null;

    //Surface是否已经创建
    public boolean surfaceValid;
    //是否准备好，外部可以使用照相机
    public boolean ready;
    //是否已经开始预览
    public boolean previewing;

    public SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Replaced by surfaceChanged; non-positive values fall back to the screen size in
     * findPreviewSize.
     */
    public int surfaceWidth = 1280;
    public int surfaceHeight = 720;

    //照片输出大小
    public int targetWidth = 1280;
    /**
     * Non-positive values fall back to the screen size in findPictureSize.
     */
    public int targetHeight = 720;
    public String focusMode;

    /**
     * 返回照相机的回调。
     */
    public interface CameraListener {
        void onStarted();

        void onPreviewStarted();

        void onError(int error);

        void onClosed();

        void onReleased();
    }

    /**
     * 拍照行为的回调。
     */
    public interface PhotoCallback {
        /**
         * 返回拍摄结果。
         *
         * @param bitmap 成功得到的Bitmap对像，失败为null。
         */
        void onPhotoTaken(Bitmap bitmap);
    }

    /**
     * Also clears previewing, which openCamera set before trying, so a later openCamera is not
     * blocked.
     */
    public void notifyError(int code) {
        if (listener != null) {
            listener.onError(code);
        }
        previewing = false;
    }

    /**
     * A null list counts as not supported.
     */
    public final boolean containsMode(List<String> supportedModes, String value) {
        return supportedModes != null && supportedModes.contains(value);
    }

    public final String findFocusMode() {
        if (parameters == null) {
            return null;
        }
        List<String> supportedModes = parameters.getSupportedFocusModes();
        // On these models continuous-picture is tried first; all others go to continuous-video,
        // then auto, then null, which applyParameters skips.
        if (DeviceUtils.isModelIn("GT-I950", "SCH-I959", "MEIZU MX3")) {
            if (containsMode(supportedModes, Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                return Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            }
        }
        if (containsMode(supportedModes, Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            return Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        }

        if (containsMode(supportedModes, Parameters.FOCUS_MODE_AUTO)) {
            return Parameters.FOCUS_MODE_AUTO;
        }
        return null;
    }

    /**
     * 查找宽高比最接近目标尺寸的拍照尺寸。
     */
    public final Size findPictureSize() {
        if (parameters == null) {
            return null;
        }

        // With no supported list, the camera's current picture size is used as it is.
        List<Size> supportedSizes = parameters.getSupportedPictureSizes();
        if (supportedSizes == null) {
            Size size = parameters.getPictureSize();
            if (size == null) {
                //无法给出可能用的尺寸。照相可能无效
                return null;
            }
            return size;
        }
        List<Size> sizes = new ArrayList<>(supportedSizes);
        // Largest area first, so among equal ratio matches the larger size wins and sizes.get(0)
        // is the largest size left.
        Collections.sort(sizes, new Comparator<Size>() {
            @Override
            public int compare(Size sizeA, Size sizeB) {
                //降序排列，面积由大到小
                int aArea = sizeA.height * sizeA.width;
                int bArea = sizeB.height * sizeB.width;
                if (bArea < aArea) {
                    return -1;
                }
                if (bArea > aArea) {
                    return 1;
                }
                return 0;
            }
        });
        int targetWidth = this.targetWidth;
        if (targetWidth <= 0) {
            targetWidth = DeviceUtils.screenWidth;
        }
        int targetHeight = this.targetHeight;
        if (targetHeight <= 0) {
            targetHeight = DeviceUtils.screenHeight;
        }
        final double ratioTolerance = 0.2;

        float screenRatio;
        // The ratio is long side over short side, to match the orientation-free width and height
        // below; 1280x720 gives about 1.778.
        if (targetWidth > targetHeight) {
            screenRatio = 1.0f * targetWidth / targetHeight;
        } else {
            screenRatio = 1.0f * targetHeight / targetWidth;
        }
        float minDifference = 0;
        Size result = null;
        Iterator<Size> iterator = sizes.iterator();
        while (iterator.hasNext()) {
            Size size = iterator.next();

            //切换方向。
            boolean changed = size.width < size.height;
            int width;
            if (changed) {
                width = size.height;
            } else {
                width = size.width;
            }
            int height;
            if (changed) {
                height = size.width;
            } else {
                height = size.height;
            }
            //宽为长边，高为短边
            if (width == targetWidth && height == targetHeight) {
                //宽高等于目标尺寸，无拉伸
                result = size;
                break;
            }
            // Sizes below 153600 pixels are dropped before any ratio test; for example 320x240, at
            // 76800, is dropped.
            if (size.width * size.height < 153600) {
                //尺寸过小，丢弃
                iterator.remove();
                continue;
            }
            float sizeRatio = 1.0f * width / height;
            float difference = Math.abs(sizeRatio - screenRatio);
            // The strict comparison keeps the earlier, larger size on ties. The best match is
            // recorded before the 0.2 tolerance check, so it stays in result even when it is
            // removed from sizes.
            if (result == null || minDifference > difference) {
                result = size;
                minDifference = difference;
            }
            if (difference > ratioTolerance) {
                iterator.remove();
            }
        }
        // With sizes 4000x3000, 3840x2160 and 640x480 and a 1280x720 target, only 3840x2160
        // (difference about 0) stays and is returned. If nothing stays, result is returned anyway:
        // with only 4000x3000 and 640x480, both at ratio 1.333, both are removed and 4000x3000
        // comes back as the first best. If result is not among those left, the largest one left is
        // used.
        if (!sizes.isEmpty()) {
            for (Size size : sizes) {
                if (size == result) {
                    return size;
                }
            }
            return sizes.get(0);
        }
        return result;
    }

    /**
     * 查找宽高比最接近Surface尺寸的预览尺寸。
     */
    public final Size findPreviewSize() {
        if (parameters == null) {
            return null;
        }

        List<Size> supportedSizes = parameters.getSupportedPreviewSizes();
        if (supportedSizes == null) {
            Size size = parameters.getPreviewSize();
            if (size == null) {
                //无法给出可能用的尺寸。照相可能无效
                return null;
            }
            return size;
        }

        // Same selection as findPictureSize, measured against the surface size that surfaceChanged
        // records instead of the target photo size.
        int surfaceWidth = this.surfaceWidth;
        if (surfaceWidth <= 0) {
            surfaceWidth = DeviceUtils.screenWidth;
        }
        int surfaceHeight = this.surfaceHeight;
        if (surfaceHeight <= 0) {
            surfaceHeight = DeviceUtils.screenHeight;
        }


        List<Size> sizes = new ArrayList<>(supportedSizes);
        Collections.sort(sizes, new Comparator<Size>() {
            @Override
            public int compare(Size sizeA, Size sizeB) {
                //降序排列，面积由大到小
                int aArea = sizeA.height * sizeA.width;
                int bArea = sizeB.height * sizeB.width;
                if (bArea < aArea) {
                    return -1;
                }
                if (bArea > aArea) {
                    return 1;
                }
                return 0;
            }
        });
        final double ratioTolerance = 0.2;

        float surfaceRatio;
        if (surfaceWidth > surfaceHeight) {
            surfaceRatio = 1.0f * surfaceWidth / surfaceHeight;
        } else {
            surfaceRatio = 1.0f * surfaceHeight / surfaceWidth;
        }
        float minDifference = 0;
        Size result = null;
        Iterator<Size> iterator = sizes.iterator();
        while (iterator.hasNext()) {
            Size size = iterator.next();

            //切换方向。
            boolean changed = size.width < size.height;
            int width;
            if (changed) {
                width = size.height;
            } else {
                width = size.width;
            }
            int height;
            if (changed) {
                height = size.width;
            } else {
                height = size.height;
            }
            //宽为长边，高为短边
            if (width == surfaceWidth && height == surfaceHeight) {
                //宽高等于Surface尺寸，无拉伸
                result = size;
                break;
            }
            if (size.width * size.height < 153600) {
                //尺寸过小，丢弃
                iterator.remove();
                continue;
            }
            float sizeRatio = 1.0f * width / height;
            float difference = Math.abs(sizeRatio - surfaceRatio);
            if (result == null || minDifference > difference) {
                result = size;
                minDifference = difference;
            }
            if (difference > ratioTolerance) {
                iterator.remove();
            }
        }
        if (!sizes.isEmpty()) {
            for (Size size : sizes) {
                if (size == result) {
                    return size;
                }
            }
            return sizes.get(0);
        }
        return result;
    }

    /**
     * 初始化照相头参数。
     */
    public void applyParameters() {
        // Only changes the parameters object; openCamera sends it to the camera with setParameters
        // afterwards.
        if (parameters == null) {
            return;
        }
        // 预览尺寸
        Size previewSize = findPreviewSize();
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        // 拍照尺寸
        Size size = findPictureSize();
        if (size != null) {
            parameters.setPictureSize(size.width, size.height);
        }
        // 照片格式
        parameters.setPictureFormat(ImageFormat.JPEG);

        String focusMode = findFocusMode();
        if (StringUtils.isNotEmpty(focusMode)) {
            parameters.setFocusMode(focusMode);
        }

        List<String> whiteBalances = parameters.getSupportedWhiteBalance();
        if (containsMode(whiteBalances, Camera.Parameters.WHITE_BALANCE_AUTO)) {
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        }
        // Stabilization is turned on only when the camera reports that string flag as true.
        if (StringUtils.isTrue(parameters.get("video-stabilization-supported"))) {
            parameters.set("video-stabilization", "true");
        }
        // These three models skip the cam_mode keys; all others get both spellings set to 1.
        if (!DeviceUtils.isModelIn("GT-N7100", "GT-I9308", "GT-I9300")) {
            parameters.set("cam_mode", 1);
            parameters.set("cam-mode", 1);
        }

        // 设置曝光
        int max = parameters.getMaxExposureCompensation();
        // Uses a quarter of the maximum: max 12 gives 6 and an exposure of 3; a max below 2 gives
        // 0 and leaves exposure untouched.
        int min = max / 2;
        if (min > 0) {
            int exposure = min / 2;
            parameters.setExposureCompensation(exposure);
            if (parameters.isAutoExposureLockSupported()) {
                parameters.setAutoExposureLock(false);
            }
        }
    }

    /**
     * 释放相机实例。
     */
    public void release() {
        // closeCamera runs while holder is still set, so keep-screen-on is cleared on it.
        closeCamera();
        holder = null;
        //不允许调用者使用照相机了
        ready = false;
        surfaceValid = false;
        focusMode = null;
        if (listener != null) {
            listener.onReleased();
        }
    }

    /**
     * 监听照相头挂载控件的生命周期函数。
     */
    public void bindHolder(SurfaceHolder holder) {
        // Registering this object as the callback is what delivers surfaceCreated, surfaceChanged
        // and surfaceDestroyed.
        if (holder != null) {
            holder.setKeepScreenOn(true);
            holder.addCallback(this);
            boolean honeyCombVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
            // SURFACE_TYPE_PUSH_BUFFERS
            if (!honeyCombVersion) {
                // Before Honeycomb, camera preview surfaces need the push-buffers type.
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
    }

    /**
     * 打开相机并开始预览。
     */
    public void openCamera() {
        // Guards against opening twice, and against opening before start() or before a holder
        // exists.
        if (previewing || holder == null || !ready) {
            return;
        }
        // Set before the attempt so that a repeated call returns early; notifyError resets it on
        // failure.
        previewing = true;
        holder.setKeepScreenOn(true);
        try {
            if (cameraId == 0) {
                camera = Camera.open();
            } else {
                camera = Camera.open(cameraId);
            }
            // The preview is rotated a fixed 90 degrees, matched by the 90-degree rotation applied
            // to taken photos.
            camera.setDisplayOrientation(90);

            try {
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                // Error 101 means the preview surface could not be attached. 102 covers any other
                // failure while opening or configuring. The opened camera is let go, so a later
                // open can take it again.
                camera.release();
                camera = null;
                notifyError(101);
                return;
            }

            // Parameters are read from this camera, adjusted, and applied, and only then does the
            // preview start.
            parameters = camera.getParameters();
            applyParameters();
            camera.setParameters(parameters);
            camera.startPreview();
            if (listener != null) {
                listener.onPreviewStarted();
            }
        } catch (Exception e) {
            // Any other failure, including Camera.open throwing, reports 102.
            notifyError(102);
        }
    }

    /**
     * 标记照相机可用，Surface已创建时打开相机。
     */
    public void start() {
        ready = true;
        if (listener != null) {
            listener.onStarted();
        }
        // If the surface is not ready yet, surfaceChanged opens the camera later.
        if (surfaceValid) {
            openCamera();
        }
    }

    /**
     * 关闭照相头。
     */
    public void closeCamera() {
        if (holder != null) {
            holder.setKeepScreenOn(false);
        }
        if (camera != null) {
            try {
                // Failures while stopping are ignored, so camera is still cleared and the listener
                // still gets onClosed, which fires even when no camera was open.
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
            } catch (Exception ignored) {
            }
            camera = null;
        }
        previewing = false;
        if (listener != null) {
            listener.onClosed();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Records the new size for findPreviewSize before opening, so the preview size is chosen
        // for this surface.
        this.holder = surfaceHolder;
        surfaceWidth = width;
        surfaceHeight = height;
        if (ready && !previewing) {
            openCamera();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.holder = surfaceHolder;
        surfaceValid = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.holder = null;
        surfaceValid = false;
        // release also clears ready, so start() must be called again before a new surface opens
        // the camera.
        release();
    }

    /**
     * 拍照，结果通过回调返回。
     */
    public void takePicture(final PhotoCallback callback) {
        if (callback == null) {
            return;
        }
        if (this.camera == null) {
            callback.onPhotoTaken(null);
            return;
        }
        // Only a running preview can take a shot; every other case still answers the callback,
        // with null.
        if (ready && previewing) {
            this.camera.takePicture(null, null, new PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The shot stops the preview; it starts again so previewing holds for the
                    // next shot.
                    camera.startPreview();
                    if (data == null || data.length == 0) {
                        callback.onPhotoTaken(null);
                    } else {
                        Bitmap bitmap = null;
                        try {
                            // If decoding yields null, getWidth throws and the callback receives
                            // null; if only the rotation fails, the unrotated bitmap is delivered.
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        } catch (Throwable ignored) {
                        }
                        callback.onPhotoTaken(bitmap);
                    }
                }
            });
        } else {
            callback.onPhotoTaken(null);
        }
    }

}
