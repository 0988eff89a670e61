package com.neusoft.snap.utils.dialog;

public class OfficialAccountDialog {
}
