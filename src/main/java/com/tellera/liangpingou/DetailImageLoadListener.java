package com.tellera.liangpingou;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tellera.liangpingou.app.Logger;

/**
 * 详情页图片加载监听
 */
class DetailImageLoadListener implements ImageLoadingListener {

    DetailController detailController;

    DetailImageLoadListener(DetailController controller) {
        detailController = controller;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        detailController.picPath = "";
        detailController.share(false, null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        File arr = StorageUtils.getCacheDirectory(detailController.getActivity());
        String temp = arr.getPath();
        HashCodeFileNameGenerator code = new HashCodeFileNameGenerator();
        String filename = code.generate(imageUri);
        detailController.picPath = temp + "/" + filename;
        Logger.logInfo(detailController.picPath);
        detailController.share(false, null);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        detailController.picPath = "";
        detailController.share(false, null);
    }
}
