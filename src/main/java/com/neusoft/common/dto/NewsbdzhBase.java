package com.neusoft.common.dto;

public class NewsbdzhBase {
}
