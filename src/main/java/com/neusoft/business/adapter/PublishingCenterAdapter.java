package com.neusoft.business.adapter;

public class PublishingCenterAdapter {
}
