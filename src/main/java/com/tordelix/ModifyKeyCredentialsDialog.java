package com.tordelix;

// Shell until the KeyStores and keys issue writes Key > Edit > Modify Credentials.
final class ModifyKeyCredentialsDialog {

    ModifyKeyCredentialsDialog(KeyStoreDialog owner) {
    }
}
