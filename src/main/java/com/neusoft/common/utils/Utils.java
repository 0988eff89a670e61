package com.neusoft.common.utils;

public class Utils {
}
