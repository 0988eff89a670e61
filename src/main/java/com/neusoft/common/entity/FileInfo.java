package com.neusoft.common.entity;

public class FileInfo {
}
