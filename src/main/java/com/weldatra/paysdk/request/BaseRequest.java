/*
 * Empty abstract class that declares no fields or methods.
 */
package com.weldatra.paysdk.request;

public  abstract class BaseRequest {
}
