package com.neusoft.track.utils;

public class NLog {
}
