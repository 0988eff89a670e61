package com.neusoft.snap.vo;

public class PersonalInfoVO {
}
