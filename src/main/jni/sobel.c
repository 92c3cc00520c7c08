/*
 * libsobel: the native half of com.galreria.funny.sobel.Sobel.
 *
 * void sobelNative(Bitmap image, int[][] arr, int limitValue)
 *   Reads the bitmap's pixels (through Bitmap.getPixels, so the same code runs on Android and on a
 *   desktop JVM), turns them to grey (0.299 R + 0.587 G + 0.114 B), applies the 3x3 Sobel
 *   operator and writes arr[y][x] = 1 where the gradient magnitude sqrt(Gx^2 + Gy^2) reaches
 *   limitValue, else 0. The one-pixel border gets 0 (Sobel.fillBounds sets it afterwards).
 *   arr must be [height][width] of the bitmap; rows shorter than the width are left alone.
 *
 * Build for this machine:
 *   gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *       -o target/native/libsobel.so src/main/jni/sobel.c
 * and run the JVM with -Djava.library.path=target/native.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT void JNICALL
Java_com_galreria_funny_sobel_Sobel_sobelNative(JNIEnv *env, jclass clazz, jobject image,
                                                jobjectArray arr, jint limitValue) {
    (void) clazz;
    if (image == NULL || arr == NULL) {
        return;
    }
    jclass bitmapClass = (*env)->GetObjectClass(env, image);
    jmethodID getWidth = (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I");
    jmethodID getPixels = (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V");
    if (getWidth == NULL || getHeight == NULL || getPixels == NULL) {
        return; /* exception pending */
    }
    jint width = (*env)->CallIntMethod(env, image, getWidth);
    jint height = (*env)->CallIntMethod(env, image, getHeight);
    jsize rows = (*env)->GetArrayLength(env, arr);
    if (width <= 0 || height <= 0) {
        return;
    }
    if (rows < height) {
        height = rows;
    }

    jintArray pixelArray = (*env)->NewIntArray(env, width * height);
    if (pixelArray == NULL) {
        return;
    }
    (*env)->CallVoidMethod(env, image, getPixels, pixelArray, 0, width, 0, 0, width, height);
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    jint *pixels = (*env)->GetIntArrayElements(env, pixelArray, NULL);
    int *grey = (int *) malloc(sizeof(int) * (size_t) width * (size_t) height);
    jint *row = (jint *) malloc(sizeof(jint) * (size_t) width);
    if (pixels == NULL || grey == NULL || row == NULL) {
        free(grey);
        free(row);
        if (pixels != NULL) {
            (*env)->ReleaseIntArrayElements(env, pixelArray, pixels, JNI_ABORT);
        }
        return;
    }
    for (jint i = 0; i < width * height; i++) {
        unsigned int c = (unsigned int) pixels[i];
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        grey[i] = (r * 299 + g * 587 + b * 114) / 1000;
    }
    (*env)->ReleaseIntArrayElements(env, pixelArray, pixels, JNI_ABORT);
    (*env)->DeleteLocalRef(env, pixelArray);

    long limit2 = (long) limitValue * (long) limitValue;
    for (jint y = 0; y < height; y++) {
        for (jint x = 0; x < width; x++) {
            int mark = 0;
            if (x > 0 && y > 0 && x < width - 1 && y < height - 1) {
                const int *p = grey + (y - 1) * width + (x - 1);
                int a00 = p[0], a01 = p[1], a02 = p[2];
                int a10 = p[width], a12 = p[width + 2];
                int a20 = p[2 * width], a21 = p[2 * width + 1], a22 = p[2 * width + 2];
                long gx = (a02 + 2 * a12 + a22) - (a00 + 2 * a10 + a20);
                long gy = (a20 + 2 * a21 + a22) - (a00 + 2 * a01 + a02);
                mark = (gx * gx + gy * gy) >= limit2 ? 1 : 0;
            }
            row[x] = mark;
        }
        jintArray line = (jintArray) (*env)->GetObjectArrayElement(env, arr, y);
        if (line != NULL) {
            jsize len = (*env)->GetArrayLength(env, line);
            (*env)->SetIntArrayRegion(env, line, 0, len < width ? len : width, row);
            (*env)->DeleteLocalRef(env, line);
        }
    }
    free(grey);
    free(row);
}
