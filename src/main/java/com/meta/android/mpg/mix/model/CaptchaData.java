package com.meta.android.mpg.mix.model;

import java.util.List;

/**
 * A captcha from the server: "word" (tap the words of wordImage in order) or "revolve" (turn
 * imageInfo.image upright).
 */
public class CaptchaData {
    public String mode;
    public String token;
    public String encryptKey;
    /** Base64 image. */
    public String wordImage;
    public ImageInfo imageInfo;

    public static class ImageInfo {
        /** Base64 image. */
        public String image;
        public List<String> words;
    }
}
