package com.neusoft.saca.cloudpush.sdk.database;

public class CloudPushDatabaseManager {
}
