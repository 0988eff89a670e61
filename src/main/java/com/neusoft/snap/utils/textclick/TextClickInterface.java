package com.neusoft.snap.utils.textclick;

public class TextClickInterface {
}
