package com.neusoft.snap.reponse;

public class CommentResponse {
}
