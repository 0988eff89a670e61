package com.neusoft.saca.cloudpush.sdk.message;

public class AckMessage {
}
