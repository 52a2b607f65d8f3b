package com.ixlerel.dev897475.app1037609;

/** Told which photo of the grid was tapped. */
public interface PhotoClickListener {

    void onPhotoClick(int index);
}
