package com.tj.kheze.utils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Gives implementing screens and adapters the shared image loader as the field imageLoader. The
 * loader must be initialised once (ImageLoader.getInstance().init(...)) before the first load.
 */
public interface ImageLoaderInterface {
    ImageLoader imageLoader = ImageLoader.getInstance();
}
