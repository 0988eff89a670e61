package com.neusoft.snap.utils.badge;

public class ShortcutBadger {
}
