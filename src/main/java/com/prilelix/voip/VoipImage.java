package com.prilelix.voip;

/**
 * One video frame from the native engine, as filled in by TYVoipAndroid and drawn by TYVoipVideoRender.
 */
public class VoipImage {
	public byte[] data;
	public int width;
	public int height;
	public int rotation;
	public boolean isDarkness;
	public boolean isFrontCamera;
	public boolean isLocal;
	public int userId;
	public float facelift;
}
