package com.weldatra.paysdk.activity;

/**
 * The SDK's native pay page, opened only from PayModel's 340 branch.
 */
public class MCHPayActivity extends MCHBaseActivity {
}
