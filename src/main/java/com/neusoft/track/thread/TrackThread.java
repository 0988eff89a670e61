package com.neusoft.track.thread;

public class TrackThread {
}
