// Stand-in for the KuGou platform SDK's logged-in user.
package com.kuyou.platform.core.api.entity;

import java.io.Serializable;

public class User implements Serializable {
}
