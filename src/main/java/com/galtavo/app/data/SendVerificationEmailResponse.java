package com.galtavo.app.data;

import com.galtavo.app.service.data.FailSuccessReply;

/**
 * The backend's reply to a verification or password-reset mail request: the plain success reply.
 */
public class SendVerificationEmailResponse extends FailSuccessReply {
}
