package com.neusoft.audioview.activity;

public class AudioTrimmerActivity {
}
