package com.neusoft.map.activity;

public class MapLocationActivity {
}
