package com.neusoft.sdk.util;

public class Utils {
}
