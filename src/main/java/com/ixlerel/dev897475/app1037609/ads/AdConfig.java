package com.ixlerel.dev897475.app1037609.ads;

/** Where an ad is placed on a screen. */
public enum AdConfig {
    DEFAULT,
    CONTENT
}
