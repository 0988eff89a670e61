package com.neusoft.sdk;

public class NeuSdkApplication {
}
