package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class ManuscriptInfoListItemEntityDB implements Serializable {
}
