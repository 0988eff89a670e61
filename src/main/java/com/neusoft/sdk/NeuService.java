package com.neusoft.sdk;

public class NeuService {
}
