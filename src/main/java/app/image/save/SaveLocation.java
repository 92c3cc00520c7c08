package app.image.save;

/**
 * NORMAL writes to the image directory. Every location except GALLERY is saved as a plain file.
 */
public enum SaveLocation {
    NORMAL,
    GALLERY, //保存在系统相册中
    TEMP, //保存在临时目录
}
