package com.neusoft.map.adapter;

public class MapAddressAdapter {
}
