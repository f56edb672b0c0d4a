package com.lordarex.mtbannerview;

/**
 * The other name of BannerViewHolder, which page holders implement.
 */
public interface BannerHolder<T> extends BannerViewHolder<T> {
}
