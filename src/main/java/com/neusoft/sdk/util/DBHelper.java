package com.neusoft.sdk.util;

public class DBHelper {
}
