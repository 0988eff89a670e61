package com.neusoft.common.utils.base64decoder;

public class ImgHelper {
}
