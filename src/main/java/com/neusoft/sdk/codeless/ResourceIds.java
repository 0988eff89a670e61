package com.neusoft.sdk.codeless;

public class ResourceIds {
}
