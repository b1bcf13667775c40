package com.netease.eplay.response;

/**
 * A server reply. Types without data of their own are plain BaseResponses.
 */
public class BaseResponse {
}
