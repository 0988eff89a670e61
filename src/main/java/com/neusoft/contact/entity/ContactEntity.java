package com.neusoft.contact.entity;

public class ContactEntity {
}
