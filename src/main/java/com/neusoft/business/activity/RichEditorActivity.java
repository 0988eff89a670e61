package com.neusoft.business.activity;

public class RichEditorActivity {
}
