package com.example.hitpool.data;

import java.io.Serializable;

/**
 * Describes one image by id, thumbnail and full paths, a selection flag that starts false, and an
 * add time. It is marked Serializable, and every field it has is a String or a boolean.
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
	public String addtime ;

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
