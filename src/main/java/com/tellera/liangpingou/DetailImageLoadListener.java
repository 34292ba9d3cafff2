/*
 * Records where the detail image sits in the disk cache once its load ends, then asks the
 * controller to run its share step. Each of the three ending paths (completed, failed, cancelled)
 * sets picPath and then calls share(false, null), so share runs once for every finished load. On
 * failure or cancel picPath is the empty string.
 */
package com.tellera.liangpingou;

import android.graphics.Bitmap;
import android.view.View;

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
        // The path is rebuilt from the cache directory and the hash-code file name generator. It
        // names the cached file only if the image loader uses that same directory and naming
        // scheme.
        String dir = StorageUtils.getCacheDirectory(detailController.getActivity()).getPath();
        String filename = new HashCodeFileNameGenerator().generate(imageUri);
        detailController.picPath = dir + "/" + filename;
        Logger.logInfo(detailController.picPath);
        detailController.share(false, null);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        detailController.picPath = "";
        detailController.share(false, null);
    }
}
