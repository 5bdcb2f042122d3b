/*
 * Groups a list of images under a bucket name, with count kept as a separate field.
 */
package com.example.hitpool.data;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
