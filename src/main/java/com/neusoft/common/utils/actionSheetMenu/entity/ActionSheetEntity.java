package com.neusoft.common.utils.actionSheetMenu.entity;

public class ActionSheetEntity {
}
