package com.neusoft.track.filecache;

public class LogFileManager {
}
