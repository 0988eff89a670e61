package com.neusoft.business.utils;

public class RichEditor {
}
