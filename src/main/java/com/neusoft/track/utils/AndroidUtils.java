package com.neusoft.track.utils;

public class AndroidUtils {
}
