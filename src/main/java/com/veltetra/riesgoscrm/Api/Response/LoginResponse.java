package com.veltetra.riesgoscrm.Api.Response;

/**
 * Reply type of an ApiService endpoint that the app never calls; nothing reads its content.
 */
public class LoginResponse {
}
